/*
 * Declares no members and holds no state or behaviour.
 */
package com.daldato.launcher2.homemigrate;

class MigratePlaceholder {
}
