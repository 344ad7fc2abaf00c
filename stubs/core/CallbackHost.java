// Stand-in for the invalidate-menu Runnable given to androidx.core.view.MenuHostHelper.
package core;

public interface CallbackHost extends Runnable {
}
