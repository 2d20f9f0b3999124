/*
 * One class serves seven suspend lambdas, selected by caseIndex 0 to 6, each with its own captured
 * value. invoke builds a fresh instance through create and runs invokeSuspend on it. For cases 0
 * and 2 to 5, create binds the call's argument as target; cases 1 and 6 keep the target of the
 * instance they were created from. invokeSuspend first passes the incoming result to
 * ResultHelper.checkResult, then does its case's work. That work is one of: comparing execution
 * records, saving a file and reporting to a pending result, applying a function to session state,
 * testing or removing session keys, or shutting down the VPN service. Checked exceptions are
 * rethrown unchanged.
 */
package unnamed;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import aldalio.tm_android.TmVpnService;

import io.tm.android.x_android.Tm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VpnSuspendLambda extends SuspendLambdaBase implements Function2 {
    /**
     * The object each case acts on. It is the bound argument for most cases, but the file task or
     * VPN service for cases 1 and 6.
     */
    public Object target;
    /**
     * Fixed at construction. Values above 5 all take the default branch, which behaves as case 6.
     */
    public final int caseIndex;
    /**
     * The value captured when the lambda was made. Its real type depends on caseIndex, for example
     * a Uri for case 1 or an Exception for case 6.
     */
    public final Object captured;

    public VpnSuspendLambda(Object target, Object captured, Continuation completion, int index) {
        super(2, completion);
        this.caseIndex = index;
        this.target = target;
        this.captured = captured;
    }

    /**
     * Leaves target null. create assigns it right after construction for the cases that bind the
     * argument.
     */
    public VpnSuspendLambda(Object captured, Continuation completion, int index) {
        super(2, completion);
        this.caseIndex = index;
        this.captured = captured;
    }

    /**
     * Always returns a new instance for the same case rather than reusing this one, so each run
     * gets its own target.
     */
    @Override
    public Continuation create(Continuation completion, Object value) {
        int idx = this.caseIndex;
        Object captured = this.captured;
        switch(idx) {
            case 0: {
                VpnSuspendLambda lambda = new VpnSuspendLambda((ExecutionRecord)captured, completion, 0);
                lambda.target = value;
                return lambda;
            }
            case 1:
                // Case 1 ignores the passed value and carries this instance's task over, with the
                // captured Uri.
                return new VpnSuspendLambda((FileSaveTask)this.target, (Uri)captured, completion, 1);
            case 2: {
                VpnSuspendLambda lambda = new VpnSuspendLambda((Function1)captured, completion, 2);
                lambda.target = value;
                return lambda;
            }
            case 3: {
                VpnSuspendLambda lambda = new VpnSuspendLambda((PendingAction)captured, completion, 3);
                lambda.target = value;
                return lambda;
            }
            case 4: {
                VpnSuspendLambda lambda = new VpnSuspendLambda((Set)captured, completion, 4);
                lambda.target = value;
                return lambda;
            }
            case 5: {
                VpnSuspendLambda lambda = new VpnSuspendLambda((List)captured, completion, 5);
                lambda.target = value;
                return lambda;
            }
            default:
                // Any unmatched index produces a case 6 instance that reuses this service and the
                // captured exception.
                return new VpnSuspendLambda((TmVpnService)this.target, (Exception)captured, completion, 6);
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        try {
            int idx = this.caseIndex;
            boolean verdict = true;
            // The cases that finish without a value return this marker. invoke also passes it in
            // as the starting result.
            Object coroutine_suspended = SuspendMarker.INSTANCE;
            Object arg = this.captured;
            switch(idx) {
                case 0: {
                    ResultHelper.checkResult(result);
                    ExecutionRecord record = (ExecutionRecord)this.target;
                    // The result is true only when the target is a TerminalRecord whose sequence
                    // does not exceed the captured record's sequence. With sequences 5 and 7 it is
                    // true; with 8 and 7 it is false.
                    if(!(record instanceof TerminalRecord) || record.sequence > ((ExecutionRecord)arg).sequence) {
                        verdict = false;
                    }
                    return verdict;
                }
                case 1: {
                    Uri uri = (Uri)arg;
                    FileSaveTask task = (FileSaveTask)this.target;
                    ResultHelper.checkResult(result);
                    try {
                        // Whether saving succeeds or fails, pendingResult is cleared afterwards,
                        // so each save reports at most once.
                        task.saveTo(uri);
                        BaseActivity activity = task.activity;
                        // A MultiHandler that delegates to the task's activity turns the Uri into
                        // the file path sent back as the success value.
                        MultiHandler multiHandler = new MultiHandler(9, false);
                        multiHandler.delegate = activity;
                        ResultSink sink = task.pendingResult;
                        if(sink != null) {
                            sink.success(multiHandler.getFilePathFromUri(uri));
                        }
                        task.pendingResult = null;
                    }
                    catch(SecurityException e) {
                        Log.d("Dialog Activity", "Security Exception while saving file" + e.getMessage());
                        ResultSink sink = task.pendingResult;
                        if(sink != null) {
                            sink.error("Security Exception", e.getLocalizedMessage(), e);
                        }
                        task.pendingResult = null;
                    }
                    catch(Exception e1) {
                        Log.d("Dialog Activity", "Exception while saving file" + e1.getMessage());
                        ResultSink sink = task.pendingResult;
                        if(sink != null) {
                            sink.error("Error", e1.getLocalizedMessage(), e1);
                        }
                        task.pendingResult = null;
                    }
                    return coroutine_suspended;
                }
                case 2: {
                    ResultHelper.checkResult(result);
                    SessionState state = (SessionState)this.target;
                    ((Function1)arg).invoke(state);
                    return coroutine_suspended;
                }
                case 3: {
                    ResultHelper.checkResult(result);
                    CoroutineScope scope = (CoroutineScope)this.target;
                    throw null;
                }
                case 4: {
                    ResultHelper.checkResult(result);
                    Set keys = ((SessionState)this.target).asMap().keySet();
                    // The initial capacity comes from sizeOrDefault on the key set, with 10 as the
                    // fallback.
                    List names = new ArrayList(CollectionUtils.sizeOrDefault(keys, 10));
                    for(Object key: keys) {
                        names.add(((SessionKey)key).name);
                    }
                    Set set = (Set)arg;
                    // True for the sentinel set, or when some requested key is missing.
                    if(set != SentinelSets.ALL) {
                        verdict = false;
                        // Example: stored names [a, b] with requested {a, c} give true, because c
                        // is missing; requested {a} gives false.
                        for(Object requested: set) {
                            if(!names.contains((String)requested)) {
                                verdict = true;
                                break;
                            }
                        }
                    }
                    return verdict;
                }
                case 5: {
                    SessionState state = (SessionState)this.target;
                    ResultHelper.checkResult(result);
                    List<String> list = (List)arg;
                    // A null list means remove everything: checkMutable runs first, then every
                    // entry is cleared. Otherwise only the named keys are removed.
                    if(list != null) {
                        for(Object name: list) {
                            state.remove(new SessionKey(((String)name)));
                        }
                    }
                    else {
                        state.checkMutable();
                        state.entries.clear();
                    }
                    return coroutine_suspended;
                }
                default: {
                    ResultHelper.checkResult(result);
                    TmVpnService tmVpnService = (TmVpnService)this.target;
                    Tm tm = tmVpnService.tm;
                    // Shutdown order is: close the Tm engine, close the tun descriptor, log the
                    // exception, then mark the service stopped. If closing the descriptor throws,
                    // the later steps are skipped and the exception propagates.
                    if(tm != null) {
                        tm.close();
                    }
                    tmVpnService.tm = null;
                    ParcelFileDescriptor parcelFileDescriptor = tmVpnService.tunInterface;
                    if(parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                    }
                    tmVpnService.tunInterface = null;
                    LogSink logSink = LogSink.INSTANCE;
                    LogSink.log(((Exception)arg).toString());
                    tmVpnService.running = false;
                    tmVpnService.updateState(VpnState.STOPPED);
                    return coroutine_suspended;
                }
            }
        }
        catch(Throwable t) {
            // Lets checked exceptions, such as an IOException from close, leave unwrapped even
            // though invokeSuspend declares none.
            throw rethrow(t);
        }
    }

    /**
     * The value is cast to the type its case expects before create runs. Cases 0 and 4 return the
     * boolean computed by invokeSuspend, while cases 1, 2, 5 and 6 return the marker.
     */
    @Override
    public Object invoke(Object value, Object completion) {
        int idx = this.caseIndex;
        Object coroutine_suspended = SuspendMarker.INSTANCE;
        switch(idx) {
            case 0: {
                return ((VpnSuspendLambda)this.create(((Continuation)completion), ((ExecutionRecord)value))).invokeSuspend(coroutine_suspended);
            }
            case 1: {
                ((VpnSuspendLambda)this.create(((Continuation)completion), ((CoroutineScope)value))).invokeSuspend(coroutine_suspended);
                return coroutine_suspended;
            }
            case 2: {
                ((VpnSuspendLambda)this.create(((Continuation)completion), ((SessionState)value))).invokeSuspend(coroutine_suspended);
                return coroutine_suspended;
            }
            case 3: {
                ((VpnSuspendLambda)this.create(((Continuation)completion), ((CoroutineScope)value))).invokeSuspend(coroutine_suspended);
                throw null;
            }
            case 4: {
                return ((VpnSuspendLambda)this.create(((Continuation)completion), ((SessionState)value))).invokeSuspend(coroutine_suspended);
            }
            case 5: {
                ((VpnSuspendLambda)this.create(((Continuation)completion), ((SessionState)value))).invokeSuspend(coroutine_suspended);
                return coroutine_suspended;
            }
            default: {
                ((VpnSuspendLambda)this.create(((Continuation)completion), ((CoroutineScope)value))).invokeSuspend(coroutine_suspended);
                return coroutine_suspended;
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast is unchecked, so any Throwable escapes under the generic throws clause. The
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) t;
    }
}
