package com.raltavel.RSL;

import java.io.Serializable;

/**
 * Callback run when OKAlert's button is pressed; it travels in the Intent, so it is Serializable.
 */
public interface OkClickedInterface extends Serializable {
	/**
	 * Because the callback is serialized, everything an implementation holds must be Serializable
	 * too.
	 */
	void onClick();
}
