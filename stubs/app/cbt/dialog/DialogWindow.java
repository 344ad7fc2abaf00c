// Stand-in for the androidx dialog owner (ComponentDialog role) that a ToggleGroup of kind 1 belongs to.
package app.cbt.dialog;

public class DialogWindow {
}
