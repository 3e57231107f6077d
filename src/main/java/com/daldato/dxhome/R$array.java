package com.daldato.dxhome;

/**
 * Declares no fields, so there are no array resource ids to reference.
 */
public final class R$array {
}
