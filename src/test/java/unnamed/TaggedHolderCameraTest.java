/*
 * Checks TaggedHolder's camera roles against Robolectric camera shadows and two hand-written
 * fakes. Those roles are reading capture results, publishing camera state, wrapping CameraManager
 * calls, forwarding session captures and choosing the kind of capture session. The fakes are inner
 * classes that append to the shared calls list and invoke their callbacks at once. Assertions can
 * then tell work done during the call itself from work that only happens once the main looper
 * runs. Callbacks routed through a Handler or an executor show up only after
 * shadowOf(mainLooper).idle().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCaptureResult;

@RunWith(RobolectricTestRunner.class)
public class TaggedHolderCameraTest {
    /**
     * Shared by each test and by the inner fakes, which are non-static so they can append to it.
     * JUnit builds a new instance for each test, so the list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void captureResultReadings() {
        CaptureResult result = ShadowCaptureResult.newCaptureResult();
        // A result with no SENSOR_TIMESTAMP set reads as -1 rather than throwing.
        assertEquals(-1L, new TaggedHolder(result, 30, null).getTimestamp());
        ShadowCaptureResult values = Shadow.extract(result);
        // The raw values set here map to the states asserted below. A value the reader does not
        // recognise, such as the AWB value 7, comes back as UNKNOWN.
        values.set(CaptureResult.FLASH_STATE, 4);
        values.set(CaptureResult.CONTROL_AWB_STATE, 7);
        values.set(CaptureResult.CONTROL_AE_STATE, 5);
        values.set(CaptureResult.CONTROL_AF_STATE, 6);
        values.set(CaptureResult.SENSOR_TIMESTAMP, 99L);
        TaggedHolder reader = new TaggedHolder(result, 30, null);
        assertEquals(FlashState.FIRED, reader.getFlashState());
        assertEquals(AwbState.UNKNOWN, reader.getAwbState());
        assertEquals(AeState.SEARCHING, reader.getAeState());
        assertEquals(AfState.PASSIVE_NOT_FOCUSED, reader.getAfState());
        assertEquals(99L, reader.getTimestamp());
    }

    @Test
    public void updateCameraStatePublishesOnlyChanges() {
        StateMachine machine = new StateMachine();
        TaggedHolder publisher = new TaggedHolder(machine);
        LiveState live = (LiveState) publisher.secondary;
        // Kept so reference equality can show whether a new value was published at all.
        Object initial = live.getValue();
        publisher.updateCameraState(InternalState.CLOSED, null);
        // CLOSED maps to the same public state as the initial value, so nothing new is posted.
        assertSame(initial, live.getValue());
        publisher.updateCameraState(InternalState.CONFIGURED, null);
        Object open = live.getValue();
        assertEquals(new PublicCameraState(PublicState.OPEN, null), open);
        publisher.updateCameraState(InternalState.OPEN, null);
        // OPEN maps to the same public OPEN as CONFIGURED did, so the earlier object stays in
        // place instead of an equal copy replacing it.
        assertSame(open, live.getValue());
        publisher.updateCameraState(InternalState.PENDING_OPEN, new CameraError(1, null));
        // An error with code 1 under PENDING_OPEN is not carried into the public state, whose
        // error stays null.
        assertEquals(new PublicCameraState(PublicState.PENDING_OPEN, null), live.getValue());
        machine.cameraStates.put("1", new CameraSessionInfo(InternalState.CLOSING));
        publisher.updateCameraState(InternalState.PENDING_OPEN, null);
        // While another camera (id "1") is CLOSING, PENDING_OPEN is published as OPENING rather
        // than PENDING_OPEN.
        assertEquals(PublicState.OPENING, ((PublicCameraState) live.getValue()).type);
        CameraError fatal = new CameraError(8, null);
        publisher.updateCameraState(InternalState.OPEN, fatal);
        // An error with code 8 overrides the internal OPEN: the public state becomes CLOSED and
        // carries that error object.
        assertEquals(new PublicCameraState(PublicState.CLOSED, fatal), live.getValue());
    }

    @Test
    public void cameraManagerCalls() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
        // The CameraManagerState gets a main-looper Handler, and open and availability callbacks
        // are delivered through it.
        TaggedHolder manager = new TaggedHolder(context, new CameraManagerState(new Handler(Looper.getMainLooper())));
        assertSame(characteristics, manager.getCameraCharacteristics2("0"));
        // The state callback is wrapped so that it runs on the given executor. The executor logs
        // itself before running the command, which proves the hop happened.
        manager.openCamera2("0", command -> {
            calls.add("executor");
            command.run();
        }, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                calls.add("opened " + camera.getId());
            }

            @Override public void onDisconnected(CameraDevice camera) { }
            @Override public void onError(CameraDevice camera, int error) { }
        });
        // The open is posted to the main looper, so nothing is recorded until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("executor", "opened 0"), calls);

        CameraManagerState state = (CameraManagerState) manager.secondary;
        CameraManager.AvailabilityCallback callback = new CameraManager.AvailabilityCallback() {
        };
        manager.registerAvailabilityCallback2(Runnable::run, callback);
        AvailabilityCallbackWrapper wrapper = (AvailabilityCallbackWrapper) state.callbacks.get(callback);
        // Registering the same callback again keeps the first wrapper instead of adding a second
        // one.
        manager.registerAvailabilityCallback2(Runnable::run, callback);
        assertSame(wrapper, state.callbacks.get(callback));
        manager.unregisterAvailabilityCallback2(callback);
        // Unregistering disables the wrapper as well as removing it, so any call already queued
        // through it can be suppressed.
        assertTrue(wrapper.disabled);
        assertTrue(state.callbacks.isEmpty());
        // A null executor is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> manager.registerAvailabilityCallback2(null, callback));
    }

    @Test
    public void sessionCallsWrapTheCallbackForTheExecutor() throws Exception {
        TaggedHolder session = new TaggedHolder(new FakeSession(), new CaptureSessionState(new Handler(Looper.getMainLooper())));
        // Captures are forwarded with this executor, whose Handler is the main looper, so
        // completion callbacks wait for idle.
        CaptureExecutor executor = new CaptureExecutor(new Handler(Looper.getMainLooper()));
        CameraCaptureSession.CaptureCallback callback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureSequenceCompleted(CameraCaptureSession s, int sequenceId, long frameNumber) {
                calls.add("completed " + sequenceId);
            }
        };
        // Each method passes FakeSession's sequence id, 7, back to the caller.
        assertEquals(7, session.setRepeatingBurst2(Collections.emptyList(), executor, callback));
        assertEquals(7, session.setRepeatingRequest2(null, executor, callback));
        assertEquals(7, session.captureBurst2(Collections.emptyList(), executor, callback));
        // The session calls happen at once and in order. FakeSession completes each sequence
        // during the call, yet no "completed" entry has appeared at this point.
        assertEquals(Arrays.asList("repeatingBurst", "repeating", "burst"), calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, calls.size());
        // After idle, the three completions arrive through the executor, giving 3 calls plus 3
        // completions = 6. The last one names sequence 7.
        assertEquals("completed 7", calls.get(5));
    }

    @Test
    public void createCaptureSessionPicksTheSessionKind() throws Exception {
        TaggedHolder device = new TaggedHolder(new FakeDevice(), new HandlerHolder(new Handler(Looper.getMainLooper())));
        CameraCaptureSession.StateCallback callback = new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession s) {
                calls.add("configured");
            }

            @Override public void onConfigureFailed(CameraCaptureSession s) { }
        };
        // One output entry that wraps a null first value. The session's output list then prints as
        // "[null]".
        List<OutputItem> outputs = Collections.singletonList(new OutputItem(new OutputDetails(null, "2")));
        // Mode 0 with outputs gives a session built from output configurations.
        device.createCaptureSession(new SessionConfig(new OutputConfig(0, outputs, null, Runnable::run, callback)));
        // Mode 1 with no input configuration gives a constrained high-speed session, here with an
        // empty surface list.
        device.createCaptureSession(new SessionConfig(new OutputConfig(1, Collections.emptyList(), null, Runnable::run, callback)));
        InputConfigHolder input = new InputConfigHolder(new InputConfigItem(new InputConfiguration(640, 480, ImageFormat.YUV_420_888)));
        // An input configuration gives a reprocessable session. The recorded width, 640, shows
        // that the input config reached the device.
        device.createCaptureSession(new SessionConfig(new OutputConfig(1, outputs, input, Runnable::run, callback)));
        assertEquals(Arrays.asList("outputs [null]", "configured", "highSpeed []", "configured", "reprocessable 640", "configured"), calls);
        // Null outputs and a null executor are both rejected before the device is called, so calls
        // keeps its 6 entries.
        assertThrows(IllegalArgumentException.class, () -> device.createCaptureSession(new SessionConfig(new OutputConfig(0, null, null, Runnable::run, callback))));
        assertThrows(IllegalArgumentException.class, () -> device.createCaptureSession(new SessionConfig(new OutputConfig(0, outputs, null, null, callback))));
        assertEquals(6, calls.size());
    }

    /** A session that records each call and completes its sequence 7 at once. */
    private class FakeSession extends CameraCaptureSession {
        /**
         * Logs the call and completes sequence 7 on the callback it received, which is the
         * holder's wrapper, and then returns 7.
         */
        private int record(String call, CaptureCallback c) {
            calls.add(call);
            c.onCaptureSequenceCompleted(this, 7, 1L);
            return 7;
        }

        @Override public int setRepeatingBurst(List<CaptureRequest> r, CaptureCallback c, Handler h) { return record("repeatingBurst", c); }
        @Override public int setRepeatingRequest(CaptureRequest r, CaptureCallback c, Handler h) { return record("repeating", c); }
        @Override public int captureBurst(List<CaptureRequest> r, CaptureCallback c, Handler h) { return record("burst", c); }
        @Override public int capture(CaptureRequest r, CaptureCallback c, Handler h) { return 0; }
        @Override public CameraDevice getDevice() { return null; }
        @Override public void prepare(Surface s) { }
        @Override public void prepare(int n, Surface s) { }
        @Override public void tearDown(Surface s) { }
        @Override public void finalizeOutputConfigurations(List<OutputConfiguration> o) { }
        @Override public void stopRepeating() { }
        @Override public void abortCaptures() { }
        @Override public boolean isReprocessable() { return false; }
        @Override public Surface getInputSurface() { return null; }
        @Override public void close() { }
    }

    /** A device that records which kind of session it was asked for and configures it at once. */
    private class FakeDevice extends CameraDevice {
        /**
         * Logs which creation method the holder chose and reports the session as configured at
         * once; the session passed is null.
         */
        private void record(String call, CameraCaptureSession.StateCallback c) {
            calls.add(call);
            c.onConfigured(null);
        }

        @Override public void createCaptureSessionByOutputConfigurations(List<OutputConfiguration> o, CameraCaptureSession.StateCallback c, Handler h) { record("outputs " + o, c); }
        @Override public void createConstrainedHighSpeedCaptureSession(List<Surface> o, CameraCaptureSession.StateCallback c, Handler h) { record("highSpeed " + o, c); }
        @Override public void createReprocessableCaptureSessionByConfigurations(InputConfiguration i, List<OutputConfiguration> o, CameraCaptureSession.StateCallback c, Handler h) { record("reprocessable " + i.getWidth(), c); }
        @Override public String getId() { return "1"; }
        @Override public void createCaptureSession(List<Surface> o, CameraCaptureSession.StateCallback c, Handler h) { }
        @Override public void createReprocessableCaptureSession(InputConfiguration i, List<Surface> o, CameraCaptureSession.StateCallback c, Handler h) { }
        @Override public void createCustomCaptureSession(InputConfiguration i, List<OutputConfiguration> o, int m, CameraCaptureSession.StateCallback c, Handler h) { }
        @Override public CaptureRequest.Builder createCaptureRequest(int t) { return null; }
        @Override public CaptureRequest.Builder createReprocessCaptureRequest(TotalCaptureResult r) { return null; }
        @Override public void close() { }
    }
}
