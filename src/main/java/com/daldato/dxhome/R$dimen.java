package com.daldato.dxhome;

/**
 * Declares no fields, so there are no dimension resource ids to reference.
 */
public final class R$dimen {
}
