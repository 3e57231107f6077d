// Stand-in for the exchange ad SDK's list adapter (closed SDK).
package com.es.view;

public class ExchangeAdapter {
}
