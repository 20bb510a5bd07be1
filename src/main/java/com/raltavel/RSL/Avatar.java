package com.raltavel.RSL;

/**
 * A player's picture in the player setup; avatar persistence is not implemented.
 */
public class Avatar {
}
