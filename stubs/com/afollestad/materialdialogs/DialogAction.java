// Stand-in for material-dialogs (the served versions need appcompat): which button was tapped.
package com.afollestad.materialdialogs;

public enum DialogAction {
	POSITIVE, NEUTRAL, NEGATIVE
}
