// Stand-in for the c5.PreferenceListener callback: receives a permission request result (a Boolean).
package c5;

public interface PreferenceListener {
    void onPreferenceChanged(Object result);
}
