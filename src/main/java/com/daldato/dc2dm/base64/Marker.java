package com.daldato.dc2dm.base64;

/**
 * 标识
 * 
 */
class Marker {

}
