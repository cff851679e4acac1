/*
 * Replacement for the library compiled from the project's MATLAB functions ("matlab"), not that
 * library itself: each mlf function computes its result in C and creates it through the runtime's
 * functions, as the compiled library does. An mlf function returns false, writing nothing, until
 * libmatlabInitialize has run, after libmatlabTerminate, and on input it rejects.
 */
#include <stdint.h>

typedef struct mxArray mxArray;
mxArray *mxCreateDoubleMatrix_730_proxy(int m, int n, int complexFlag);
double *mxGetPr_proxy(const mxArray *pa);
const int64_t *mxGetDimensions_730_proxy(const mxArray *pa);

static int initialized = 0;

int libmatlabInitialize(void)
{
	initialized = 1;
	return 1;
}

void libmatlabTerminate(void)
{
	initialized = 0;
}
