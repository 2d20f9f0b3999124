/*
 * Decodes one incoming channel message into positional arguments, calls the matching PigeonApi
 * method and sends back either a wrapped result or a wrapped error. Each handler is fixed to one
 * operation by the methodIndex given at construction. handle casts the message to a list, pulls
 * out and null-checks each entry, calls the api, then passes the response list to the reply
 * holder. Only the api call sits inside the try. A malformed message, such as a null entry or a
 * wrong type, throws out of handle and no reply is sent.
 */
package unnamed;

import android.util.Log;

import java.util.List;
import java.util.Objects;

public final class PigeonApiHandler implements MessageHandler {
    /**
     * Receives the decoded arguments. Every case calls exactly one method on it.
     */
    public final PigeonApi api;
    /**
     * Indexes 0 to 13 each map to one api method. Any other value, including a negative one, falls
     * through to the default setDouble branch.
     */
    public final int methodIndex;

    public PigeonApiHandler(PigeonApi api, int methodIndex) {
        super();
        this.methodIndex = methodIndex;
        this.api = api;
    }

    /**
     * The message must be a list laid out for the chosen operation. The callback object is always
     * its last entry, at index 2 for setters that take a value and at index 1 for the rest.
     */
    @Override
    public void handle(Object message, TaggedHolder reply) {
        PigeonApi api = this.api;
        // A null message fails here with NullPointerException, before any cast and without a
        // reply.
        Objects.requireNonNull(message);
        switch(this.methodIndex) {
            case 0: {
                // The layout is [key, value, callback], with a String key and a String value. A
                // null entry or a wrong type throws before setString runs.
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object valueArg = messageList.get(1);
                Objects.requireNonNull(valueArg);
                String value = (String)valueArg;
                Object callbackArg = messageList.get(2);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                // Holds either the success list or the error list. Both come from ResultWrapper,
                // so the type is left raw.
                List response;
                try {
                    api.setString(key, value, callback);
                    // Setters return nothing, so success is reported by wrapping null.
                    response = ResultWrapper.wrap(null);
                }
                catch(Throwable error) {
                    // The error reply is always three strings: the exception's simple class name,
                    // its toString, and a detail string built from its cause and the Android stack
                    // trace. For example, new IllegalStateException("x") gives
                    // "IllegalStateException" and "java.lang.IllegalStateException: x" as the
                    // first two entries.
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                // Exactly one reply goes out, whether the api call succeeded or threw.
                reply.reply(response);
                return;
            }
            case 1: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object valueArg = messageList.get(1);
                Objects.requireNonNull(valueArg);
                // This is the same as case 0, except the value is a list. The cast does not check
                // the list's element types before setStringList receives it.
                List<Object> list = (List<Object>)valueArg;
                Object callbackArg = messageList.get(2);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    api.setStringList(key, list, callback);
                    response = ResultWrapper.wrap(null);
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            // Getter layout [key, callback]. Whatever getString returns, including null, becomes
            // the success payload.
            case 2: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object callbackArg = messageList.get(1);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    response = ResultWrapper.wrap(api.getString(key, callback));
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            // Cases 3, 4, 5, 7 and 8 repeat this getter shape. They differ only in which api
            // getter supplies the payload.
            case 3: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object callbackArg = messageList.get(1);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    response = ResultWrapper.wrap(api.getBool(key, callback));
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            case 4: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object callbackArg = messageList.get(1);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    response = ResultWrapper.wrap(api.getInt(key, callback));
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            case 5: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object callbackArg = messageList.get(1);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    response = ResultWrapper.wrap(api.getDouble(key, callback));
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            // Layout [key, flag, callback]. The flag must be a real Boolean: unboxing a different
            // type throws ClassCastException before setBool runs.
            case 6: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object flagArg = messageList.get(1);
                Objects.requireNonNull(flagArg);
                boolean flag = (Boolean)flagArg;
                Object callbackArg = messageList.get(2);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    api.setBool(key, flag, callback);
                    response = ResultWrapper.wrap(null);
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            case 7: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object callbackArg = messageList.get(1);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    response = ResultWrapper.wrap(api.getStringList(key, callback));
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            case 8: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object callbackArg = messageList.get(1);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    response = ResultWrapper.wrap(api.getEncodedStringList(key, callback));
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            // Layout [keys, callback]. Unlike the other entries, the key list is not null-checked,
            // so a null list reaches clear as null.
            case 9: {
                List<Object> messageList = (List<Object>)message;
                List<Object> keyList = (List<Object>)messageList.get(0);
                Object callbackArg = messageList.get(1);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    api.clear(keyList, callback);
                    response = ResultWrapper.wrap(null);
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            // The key list is taken the same unchecked way as in case 9, and the result of getAll
            // becomes the success payload.
            case 10: {
                List<Object> messageList = (List<Object>)message;
                List<Object> keyList = (List<Object>)messageList.get(0);
                Object callbackArg = messageList.get(1);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    response = ResultWrapper.wrap(api.getAll(keyList, callback));
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            // The key list is again taken without a null check, and the result of getKeys is
            // wrapped as the payload.
            case 11: {
                List<Object> messageList = (List<Object>)message;
                List<Object> keyList = (List<Object>)messageList.get(0);
                Object callbackArg = messageList.get(1);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    response = ResultWrapper.wrap(api.getKeys(keyList, callback));
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            // Layout [key, string, callback]. The encoded value arrives as one String and is
            // passed to setEncodedStringList unchanged.
            case 12: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object valueArg = messageList.get(1);
                Objects.requireNonNull(valueArg);
                String value = (String)valueArg;
                Object callbackArg = messageList.get(2);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    api.setEncodedStringList(key, value, callback);
                    response = ResultWrapper.wrap(null);
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            case 13: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object valueArg = messageList.get(1);
                Objects.requireNonNull(valueArg);
                // The entry must be a Long. A boxed Integer, for example 5 rather than 5L, fails
                // this cast with ClassCastException.
                long value = (Long)valueArg;
                Object callbackArg = messageList.get(2);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    api.setLong(key, value, callback);
                    response = ResultWrapper.wrap(null);
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
            // This branch is reached for index 14 and for any other unmatched index. It expects
            // [key, value, callback] and calls setDouble.
            default: {
                List<Object> messageList = (List<Object>)message;
                Object keyArg = messageList.get(0);
                Objects.requireNonNull(keyArg);
                String key = (String)keyArg;
                Object valueArg = messageList.get(1);
                Objects.requireNonNull(valueArg);
                // Unboxing needs an actual Double. An Integer or Long entry throws
                // ClassCastException before the api is called.
                double value = (Double)valueArg;
                Object callbackArg = messageList.get(2);
                Objects.requireNonNull(callbackArg);
                ResultCallback callback = (ResultCallback)callbackArg;
                List response;
                try {
                    api.setDouble(key, value, callback);
                    response = ResultWrapper.wrap(null);
                }
                catch(Throwable error) {
                    response = ResultWrapper.wrapAll(new String[]{error.getClass().getSimpleName(), error.toString(),
                            ErrorUtils.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
                }
                reply.reply(response);
                return;
            }
        }
    }
}
