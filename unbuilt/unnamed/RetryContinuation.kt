/*
 * Holds two three-argument coroutine bodies in one class, with variant fixed by the constructor
 * used. Variant 0 awaits finish on the CacheSession given at construction. Variant 1 runs
 * LoadTask.execute on the first invoke argument and returns its outcome. label records the
 * resumption point, and target holds the object the body acts on.
 */
package unnamed

// Three-argument suspend lambda; variant 0 finishes a CacheSession, variant 1 runs a LoadTask.
class CacheSessionStep : h72, nm0 {
    // Index of the suspension point the state machine resumes from.
    @JvmField var label: Int = 0
    @JvmField val variant: Int
    @JvmField var target: Any? = null

    constructor(cache: CacheSession, completion: Continuation?) : super(3, completion) {
        variant = 0
        target = cache
    }

    constructor(arity: Int, completion: Continuation?) : super(arity, completion) {
        // This constructor leaves target null, and invoke fills it with its first argument before
        // running h.
        variant = 1
    }

    override fun h(mutatedInput: Any?): Any? {
        val suspendedState = ex.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                when (label) {
                    0 -> {
                        qd4.b(mutatedInput)
                        val cache = target as CacheSession
                        label = 1
                        if (cache.finish(this) == suspendedState) return suspendedState
                    }
                    1 -> qd4.b(mutatedInput)
                    else -> {
                        io.sentry.Preconditions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return qd2.a
            }
            else -> {
                when (label) {
                    0 -> {
                        qd4.b(mutatedInput)
                        val task = target as LoadTask
                        label = 1
                        val outcome = LoadTask.execute(task, this)
                        if (outcome == suspendedState) return suspendedState
                        // A result that did not suspend is returned directly; if execute
                        // suspended, the label-1 branch later returns the resumed value unchanged.
                        return outcome
                    }
                    1 -> {
                        qd4.b(mutatedInput)
                        return mutatedInput
                    }
                    else -> {
                        io.sentry.Preconditions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Each call builds a fresh step with label 0 and uses p3 as its completion. Variant 0
        // reuses this instance's target and ignores p1 and p2, while variant 1 stores p1 as the
        // LoadTask target.
        return when (variant) {
            0 -> CacheSessionStep(target as CacheSession, p3 as Continuation).h(qd2.a)
            else -> {
                val step = CacheSessionStep(3, p3 as Continuation)
                step.target = p1
                step.h(qd2.a)
            }
        }
    }
}
