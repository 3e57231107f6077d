// Stand-in for the exchange ad SDK's list listener (closed SDK): the list stand-in serves nothing, so nothing is told.
package com.es.view;

public interface ExchangeListener {
}
