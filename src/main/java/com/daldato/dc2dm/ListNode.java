/*
 * Node of a doubly linked list that holds one item with links to its previous and next nodes.
 */
package com.daldato.dc2dm;

final class ListNode {

    Object item;
    ListNode prev;
    ListNode next;

    ListNode(final Object item, ListNode prev, ListNode next) {
        this.item = item;
        this.prev = prev;
        this.next = next;
    }
}
