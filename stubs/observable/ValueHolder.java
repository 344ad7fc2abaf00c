// Stand-in for androidx.lifecycle.LiveData's posted-value slot (mDataLock, mPendingData, NOT_SET, setValue).
package observable;

public class ValueHolder {
    public static final Object NOT_SET = new Object();
    public final Object lock = new Object();
    public volatile Object pendingValue = NOT_SET;
    public Object value;

    public void setValue(Object value) {
        this.value = value;
    }
}
