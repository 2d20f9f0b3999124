/*
 * Stand-in for androidx.camera's session-configuration implementation: session type, outputs,
 * optional input, the executor and the state callback of a capture session.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Holds no session parameters, unlike androidx's version, which also keeps a CaptureRequest of
 * session parameters with a getter and setter.
 */
public class OutputConfig {
    private final int sessionType;
    private final List<OutputItem> outputs;
    private final InputConfigHolder input;
    private final Executor executor;
    private final CameraCaptureSession.StateCallback stateCallback;

    public OutputConfig(int sessionType, List<OutputItem> outputs, InputConfigHolder input, Executor executor,
            CameraCaptureSession.StateCallback stateCallback) {
        this.sessionType = sessionType;
        this.outputs = outputs;
        this.input = input;
        this.executor = executor;
        this.stateCallback = stateCallback;
    }

    public int getSessionType() {
        return sessionType;
    }

    public List<OutputItem> getOutputConfigurations() {
        return outputs;
    }

    public InputConfigHolder getInputConfiguration() {
        return input;
    }

    public Executor getExecutor() {
        return executor;
    }

    public CameraCaptureSession.StateCallback getStateCallback() {
        return stateCallback;
    }
}
