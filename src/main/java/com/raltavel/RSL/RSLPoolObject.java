package com.raltavel.RSL;

/**
 * An object that RSLPool keeps and reuses.
 */
public interface RSLPoolObject {

	/**
	 * Makes a new object of the same kind for the pool.
	 */
	RSLPoolObject alloc();

	/**
	 * Returns false when the object wants to be deactivated.
	 */
	boolean update();
}
