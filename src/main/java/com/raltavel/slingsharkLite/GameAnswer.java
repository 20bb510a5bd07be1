/*
 * Yes/no answer callback that carries which confirmation it belongs to, new game or end game, and
 * switches on that type in onYes and onNo.
 */
package com.raltavel.slingsharkLite;

import com.raltavel.RSL.AnswerInterface;

public class GameAnswer extends AnswerInterface {
	public static final int CONFIRM_NEW_GAME = 0;
	public static final int CONFIRM_END_GAME = 1;
	
	private int type = CONFIRM_NEW_GAME;
	
	public GameAnswer(int inType) {
		type = inType;
	}
	
	public void onYes() {
		switch (type) {
			case CONFIRM_END_GAME:
				break;
		}
	}

	public void onNo() {
		switch (type) {
			case CONFIRM_END_GAME:
				break;
		}
	}

}
