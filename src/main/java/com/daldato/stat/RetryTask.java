/*
 * Builds a TrafficSnapshot for a NetInfoService and keeps its own reference to it.
 */
package com.daldato.stat;

class RetryTask extends TrafficSnapshot {
  final NetInfoService service;

  RetryTask(NetInfoService service) {
      super(service);
      this.service = service;
  }
}
