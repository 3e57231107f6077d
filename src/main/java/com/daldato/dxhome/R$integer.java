package com.daldato.dxhome;

/**
 * Declares no fields, so there are no integer resource ids to reference.
 */
public final class R$integer {
}
