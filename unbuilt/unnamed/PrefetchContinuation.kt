/*
 * Runs one of three coroutine bodies against a shared CacheSession, chosen by variant, as a
 * hand-built state machine in which label records the suspension point to resume at. Each body
 * sets label before a call that may return COROUTINE_SUSPENDED, so that the next call to h jumps
 * to the step after that call. Variant 0 awaits start. Variant 1 awaits the pending job, then
 * feeds the session's updates into a SessionCollector. Variant 2 returns an existing
 * TerminalResult, or otherwise awaits prepare and then load and returns the ExecutionRecord.
 * invoke builds a fresh copy through d and starts it.
 */
package unnamed

// Suspend lambda bound to a CacheSession; `variant` selects which of three bodies runs.
class CacheSessionTask(
    @JvmField val cache: CacheSession,
    continuation: Continuation?,
    @JvmField val variant: Int
) : h72(2, continuation), Function2<Any?, Any?, Any?> {
    // Index of the suspension point the state machine resumes from.
    @JvmField var label: Int = 0

    override fun h(mutatedInput: Any?): Any? {
        return when (variant) {
            0 -> {
                val suspendedState = ex.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        qd4.b(mutatedInput)
                        // label becomes 1 before the call, so if start suspends, the resumed h
                        // takes the label-1 branch and falls through to the end.
                        label = 1
                        if (cache.start(this) == suspendedState) return suspendedState
                    }
                    1 -> qd4.b(mutatedInput)
                    else -> {
                        // Any label outside the known cases lands here, and the body returns null
                        // instead of running.
                        io.sentry.Preconditions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                qd2.a
            }
            1 -> {
                val suspendedState = ex.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        qd4.b(mutatedInput)
                        // Wait for the pending job before collecting updates.
                        val entry = cache.pendingWork
                        label = 1
                        // Only COROUTINE_SUSPENDED exits early; any other result from V is
                        // replaced by qd2.a before the comparison.
                        val r = (entry.job as mu).V(this)
                        if ((if (r != suspendedState) qd2.a else r)
                            == suspendedState) return suspendedState
                    }
                    1 -> qd4.b(mutatedInput)
                    // Label 2 means the collect call below suspended, so on resume the body is
                    // already finished.
                    2 -> {
                        qd4.b(mutatedInput)
                        return qd2.a
                    }
                    else -> {
                        io.sentry.Preconditions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Collect the session's updates, keeping only the latest value.
                val collectFlow = cache.source().updates()
                val overflow = pj.DROP_OLDEST
                // A flow of type xm0 goes through zx3.a, and any other flow is wrapped in or with
                // p70.x; both get the same 0, DROP_OLDEST and 1 arguments.
                val deduped: pf0 =
                    if (collectFlow is xm0) zx3.a(collectFlow, null, 0, overflow, 1)
                    else or(collectFlow, p70.x, 0, overflow, 1)

                val collector = SessionCollector(cache, 1)
                label = 2
                if (deduped.v(collector, this) == suspendedState) return suspendedState
                return qd2.a
            }
            else -> {
                val dsEntry = cache.state
                val suspendedState = ex.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        qd4.b(mutatedInput)
                        // A state that is already terminal is returned as it is, with no prepare
                        // or load.
                        if (dsEntry.currentState() is TerminalResult) {
                            return dsEntry.currentState()
                        }
                        // A throw from prepare, whether here or on resume in the label-1 branch,
                        // becomes ErrorResult(t, -1) instead of propagating; load below has no
                        // such wrapping.
                        try {
                            label = 1
                            if (cache.prepare(this) == suspendedState) return suspendedState
                        } catch (t: Throwable) {
                            return ErrorResult(t, -1)
                        }
                    }
                    1 -> {
                        try {
                            qd4.b(mutatedInput)
                        } catch (t: Throwable) {
                            return ErrorResult(t, -1)
                        }
                    }
                    2 -> {
                        qd4.b(mutatedInput)
                        return mutatedInput as ExecutionRecord
                    }
                    else -> {
                        io.sentry.Preconditions.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The direct path after prepare and the resumed label-1 path both reach this step.
                // Label 2 lets a suspended load resume by casting the resumed value to
                // ExecutionRecord.
                label = 2
                val loaded = cache.load(false, this)
                if (loaded == suspendedState) return suspendedState
                return loaded as ExecutionRecord
            }
        }
    }

    /**
     * Returns a new task with the same cache and variant but label 0, so every start begins at the
     * first step; thisRef is not used.
     */
    override fun d(completion: Continuation?, thisRef: Any?): Continuation {
        return when (variant) {
            0 -> CacheSessionTask(cache, completion, 0)
            1 -> CacheSessionTask(cache, completion, 1)
            else -> CacheSessionTask(cache, completion, 2)
        }
    }

    /**
     * p2 becomes the completion and p1 the ignored receiver, and the new instance starts with
     * qd2.a as its first input.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (d(p2 as Continuation, p1) as CacheSessionTask).h(qd2.a)
    }
}
