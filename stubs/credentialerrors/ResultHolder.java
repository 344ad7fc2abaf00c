// Stand-in for the androidx.credentials result or exception handed to ExecutorTask.
package credentialerrors;

public class ResultHolder {
}
