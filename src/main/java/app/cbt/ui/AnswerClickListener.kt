/*
 * Handles a tap on an answer control by reading the checked radio button in the group and saving
 * its integer tag as the answer for questionNumber through MainActivity.saveAnswer.
 */
package app.cbt.ui

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import kr.co.jalsanix.cbt.MainActivity

class AnswerClickListener(
    private val group: RadioGroup,
    private val activity: MainActivity,
    private val locked: Boolean,
    private val questionNumber: Int,
    private val mode: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val abRadioButton = group.findViewById<RadioButton>(group.checkedRadioButtonId)
        if (abRadioButton == null) {
            activity.showToast("답을 하나 선택해 주세요.")
        } else {
            // A locked listener still asks for a selection but never saves.
            if (locked) return

            val selectedValue = abRadioButton.tag
            val selectedChoice = selectedValue as Int
            // Mode 0 saves with no follow-up; any other mode passes a MainMenuAction as the third
            // argument.
            if (mode == 0) {
                activity.saveAnswer(questionNumber, selectedChoice, null)
            } else {
                activity.saveAnswer(
                    questionNumber,
                    selectedChoice,
                    MainMenuAction(activity, 4)
                )
            }
        }
    }
}
