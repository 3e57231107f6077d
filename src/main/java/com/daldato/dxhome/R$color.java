package com.daldato.dxhome;

/**
 * Declares no fields, so there are no color resource ids to reference.
 */
public final class R$color {
}
