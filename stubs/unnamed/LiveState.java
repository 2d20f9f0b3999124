/*
 * Stand-in for androidx.lifecycle's MutableLiveData as the camera state uses it: the current
 * value, set and read.
 */
package unnamed;

public class LiveState {
    private volatile Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
