/*
 * Stand-in for the MATLAB Runtime library "mwmclmcrrt", not the runtime itself: it holds only the
 * members that src/main calls, so that the project's code and stubs/matlab.c can run without the
 * runtime. An array is a real m x n double matrix, stored column by column.
 */
#include <stdint.h>
#include <stdlib.h>

typedef struct {
	int64_t dims[2];
	double *pr;
} mxArray;

/* The runtime starts at most once a process and can't be restarted after it terminates. */
static int terminated = 0;

int mclInitializeApplication_proxy(const char **options, int count)
{
	return !terminated;
}

void mclTerminateApplication_proxy(void)
{
	terminated = 1;
}

/* A zero-filled real m x n array; its data pointer is never NULL, even when it is empty. */
mxArray *mxCreateDoubleMatrix_730_proxy(int m, int n, int complexFlag)
{
	mxArray *pa = malloc(sizeof(mxArray));
	pa->dims[0] = m;
	pa->dims[1] = n;
	pa->pr = calloc(m * n > 0 ? m * n : 1, sizeof(double));
	return pa;
}

mxArray *mxCreateDoubleScalar_proxy(double value)
{
	mxArray *pa = mxCreateDoubleMatrix_730_proxy(1, 1, 0);
	pa->pr[0] = value;
	return pa;
}

double *mxGetPr_proxy(const mxArray *pa)
{
	return pa->pr;
}

int mxGetNumberOfDimensions_730_proxy(const mxArray *pa)
{
	return 2;
}

const int64_t *mxGetDimensions_730_proxy(const mxArray *pa)
{
	return pa->dims;
}

void mxDestroyArray_proxy(mxArray *pa)
{
	if (pa) {
		free(pa->pr);
		free(pa);
	}
}
