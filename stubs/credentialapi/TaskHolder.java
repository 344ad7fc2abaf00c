// Stand-in for the androidx.credentials result object handed to the callback runnable (kind 7).
package credentialapi;

public class TaskHolder {
}
