package com.raltavel.RSL;

/**
 * What ContentFactory reports its rendering progress to.
 */
public interface ProgressBar {
}
