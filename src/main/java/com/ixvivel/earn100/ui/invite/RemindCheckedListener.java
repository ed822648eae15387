/*
 * Keeps SendMessageRemindFriendActivity.selectedMessage equal to the text of the radio button that
 * was just checked. The activity sends that text when its send button is clicked.
 */
package com.ixvivel.earn100.ui.invite;

import android.widget.RadioGroup;

import com.ixvivel.earn100.R;

final class RemindCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final SendMessageRemindFriendActivity activity;

	RemindCheckedListener(SendMessageRemindFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The text is copied when the check changes. An id outside these six cases, such as -1
		// when the group's check is cleared, leaves the previous message in place.
		switch (checkedId) {
		case R.id.act_send_message_friend_rb1:
			activity.selectedMessage = activity.sendMsgRb1.getText().toString();
			break;
		case R.id.act_send_message_friend_rb2:
			activity.selectedMessage = activity.sendMsgRb2.getText().toString();
			break;
		case R.id.act_send_message_friend_rb3:
			activity.selectedMessage = activity.sendMsgRb3.getText().toString();
			break;
		case R.id.act_send_message_friend_rb4:
			activity.selectedMessage = activity.sendMsgRb4.getText().toString();
			break;
		case R.id.act_send_message_friend_rb5:
			activity.selectedMessage = activity.sendMsgRb5.getText().toString();
			break;
		case R.id.act_send_message_friend_rb6:
			activity.selectedMessage = activity.sendMsgRb6.getText().toString();
			break;
		}
	}
}
