package com.raltavel.RSL;

import java.io.Serializable;

/**
 * Handlers for QuestionAlert's Yes and No; type tells which question was asked. It travels in
 * the Intent, so it is Serializable.
 */
public abstract class AnswerInterface implements Serializable {

	/**
	 * Lets one handler tell several questions apart; 0 with the no-argument constructor.
	 */
	protected int type;

	public AnswerInterface() {
	}

	public AnswerInterface(int type) {
		this.type = type;
	}

	public abstract void onYes();

	public abstract void onNo();
}
