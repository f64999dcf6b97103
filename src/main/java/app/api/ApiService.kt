/*
 * Declares an empty service interface that both view models hand to Retrofit's create.
 */
package app.api

interface ApiService {

}
