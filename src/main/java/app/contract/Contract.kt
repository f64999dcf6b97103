/*
 * Declares an empty interface with no members of its own.
 */
package app.contract

interface Contract {
}
