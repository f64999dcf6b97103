/* Stands in for libmsaoaidsec.so, the native part of the MSA OAID SDK (not served by any registry):
   an empty shared library, so that System.loadLibrary("msaoaidsec") succeeds. */
void msaoaidsec_stub(void) {
}
