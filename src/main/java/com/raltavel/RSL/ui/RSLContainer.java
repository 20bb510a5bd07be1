/*
 * Declares a UI object type that adds nothing to what it inherits.
 */
package com.raltavel.RSL.ui;

public class RSLContainer extends RSLUIObject {
}
