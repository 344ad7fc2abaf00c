/*
 * Checked exception carrying only a message, with no cause.
 */
package app.cbt.ui;

public final class StudyException extends Exception {
   public StudyException(String message) {
      super(message);
   }
}
