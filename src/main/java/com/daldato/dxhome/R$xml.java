package com.daldato.dxhome;

/**
 * Declares no fields, so there are no xml resource ids to reference.
 */
public final class R$xml {
}
