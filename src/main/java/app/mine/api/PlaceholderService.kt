/*
 * Declares a Retrofit service interface that has no endpoint methods.
 */
package app.mine.api

interface PlaceholderService {

}
