package com.daldato.dxhome;

/**
 * Declares no fields, so there are no attribute ids to reference.
 */
public final class R$attr {
}
