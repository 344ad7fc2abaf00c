/*
 * Value object holding default study settings: profile, mode, question count and random-order
 * flag. It compares, hashes and prints by all four fields.
 */
package app.cbt.ui;

import app.cbt.util.HashUtils;

public final class StudyDefaults {
   public final String profile;
   public final String mode;
   public final int questionCount;
   public final boolean randomOrder;

   /**
    * Constructor arguments come in the order profile, count, mode, random, unlike the field order.
    */
   public StudyDefaults(String profile, int questionCount, String mode, boolean randomOrder) {
      this.profile = profile;
      this.mode = mode;
      this.questionCount = questionCount;
      this.randomOrder = randomOrder;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof StudyDefaults) {
            StudyDefaults defaults = (StudyDefaults) other;
            // profile and mode must be non-null, or equals throws NullPointerException.
            if (profile.equals(defaults.profile) && mode.equals(defaults.mode)
                  && questionCount == defaults.questionCount && randomOrder == defaults.randomOrder) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Hashes the same four fields equals compares, so equal instances always hash equally.
      int profileHash = profile.hashCode() * 31;
      int modeHash = (mode.hashCode() + profileHash) * 31;
      int countHash = HashUtils.combine(questionCount, modeHash, 31);
      return Boolean.hashCode(randomOrder) + countHash;
   }

   @Override
   public final String toString() {
      return "StudyDefaults(profile=" + profile + ", mode=" + mode + ", questionCount=" + questionCount
            + ", randomOrder=" + randomOrder + ")";
   }
}
