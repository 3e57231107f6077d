package com.daldato.dxhome;

/**
 * Declares no fields, so there are no raw resource ids to reference.
 */
public final class R$raw {
}
