/*
 * Runs one of three bodies, chosen by caseIndex, as a resumable two-step state machine over store
 * and items. Case 0 builds a VpnSuspendLambda over items with case 5 and passes it to
 * CoroutineUtils.a, along with a context taken from CacheFactory.a(store.x). Cases 1 and 2 both
 * pass items to store.b. The label field records whether the single suspending call has started,
 * so a resume returns that call's value.
 */
package unnamed

/**
 * Suspend lambda over a [CacheStore] and a list of items; [caseIndex] selects which body runs.
 */
class PersistItemsLambda(@JvmField val store: CacheStore, @JvmField val items: List<Any?>, completion: Continuation<*>?, @JvmField val caseIndex: Int) : SuspendLambdaBase(2, completion), Function2<CoroutineScope?, Continuation<*>?, Any?> {
    /**
     * Resume state: 0 means not started and 1 means waiting on the suspending call. Any other
     * value falls into the else branches, which return null.
     */
    @JvmField
    var label = 0

    /**
     * Copies store, items and caseIndex into a new instance whose label starts at 0, and ignores
     * value. Any caseIndex other than 0 or 1, for example 7, produces a copy with caseIndex 2.
     */
    override fun create(completion: Continuation<*>?, value: Any?): Continuation<Any?> {
        when (caseIndex) {
            0 -> return PersistItemsLambda(store, items, completion, 0)
            1 -> return PersistItemsLambda(store, items, completion, 1)
            else -> return PersistItemsLambda(store, items, completion, 2)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(`$result`: Any?): Any? {
        val `$COROUTINE_SUSPENDED` = ex.COROUTINE_SUSPENDED
        var result = `$result`
        when (caseIndex) {
            0 -> {
                when (label) {
                    0 -> {
                        ResultHelper.b(result)
                        val scopeContext = CacheFactory.a(store.x)
                        val block = VpnSuspendLambda(items, null, 5)
                        // label is set before the call so that, if the call suspends, the later
                        // resume enters branch 1 and returns the delivered value.
                        label = 1
                        result = CoroutineUtils.a(scopeContext, block, this)
                        if (result === `$COROUTINE_SUSPENDED`) {
                            return `$COROUTINE_SUSPENDED`
                        }
                    }

                    1 -> ResultHelper.b(result)
                    else -> {
                        io.sentry.Preconditions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                }

                return result
            }

            1 -> {
                when (label) {
                    0 -> {
                        ResultHelper.b(result)
                        label = 1
                        // Case 1 and the else case run identical steps.
                        result = store.b(items, this)
                        if (result === `$COROUTINE_SUSPENDED`) {
                            return `$COROUTINE_SUSPENDED`
                        }
                    }

                    1 -> ResultHelper.b(result)
                    else -> {
                        io.sentry.Preconditions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                }

                return result
            }

            else -> {
                when (label) {
                    0 -> {
                        ResultHelper.b(result)
                        label = 1
                        result = store.b(items, this)
                        if (result === `$COROUTINE_SUSPENDED`) {
                            return `$COROUTINE_SUSPENDED`
                        }
                    }

                    1 -> ResultHelper.b(result)
                    else -> {
                        io.sentry.Preconditions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                }

                return result
            }
        }
    }

    /**
     * Every branch does the same thing: it starts a fresh copy with SuspendMarker.a as the first
     * result, so this instance's label is never advanced.
     */
    override fun invoke(p1: CoroutineScope?, p2: Continuation<*>?): Any? {
        val marker = SuspendMarker.a
        when (caseIndex) {
            0 -> return (create(p2, p1) as PersistItemsLambda).invokeSuspend(marker)
            1 -> return (create(p2, p1) as PersistItemsLambda).invokeSuspend(marker)
            else -> return (create(p2, p1) as PersistItemsLambda).invokeSuspend(marker)
        }
    }
}
