/*
 * Replacement for the library compiled from the project's MATLAB functions ("matlab"), not that
 * library itself: each mlf function computes its result in C and creates it through the runtime's
 * functions, as the compiled library does. An mlf function returns false, writing nothing, until
 * libmatlabInitialize has run, after libmatlabTerminate, and on input it rejects.
 */
#include <complex.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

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

/* The number of elements of an array. */
static int count(const mxArray *pa)
{
	const int64_t *dims = mxGetDimensions_730_proxy(pa);
	return (int) (dims[0] * dims[1]);
}

static double scalar(const mxArray *pa)
{
	return mxGetPr_proxy(pa)[0];
}

/* Writes a new m x n result to r[0] and returns its data. */
static double *result(mxArray **r, int m, int n)
{
	r[0] = mxCreateDoubleMatrix_730_proxy(m, n, 0);
	return mxGetPr_proxy(r[0]);
}

/* A result of the size of pa, holding its values. */
static double *copy(mxArray **r, const mxArray *pa)
{
	const int64_t *dims = mxGetDimensions_730_proxy(pa);
	double *x = result(r, (int) dims[0], (int) dims[1]), *from = mxGetPr_proxy(pa);
	for (int i = 0; i < dims[0] * dims[1]; i++)
		x[i] = from[i];
	return x;
}

/*
 * The range start:interval:end as MATLAB's colon makes it, written as a 1 x n result; an interval
 * of 0, or one leading away from end, gives 1 x 0.
 */
static double *colon(mxArray **r, const mxArray *start, const mxArray *end, const mxArray *interval, int *n)
{
	double from = scalar(start), step = scalar(interval), steps = (scalar(end) - from) / step;
	*n = step == 0 || !(steps >= 0) ? 0 : (int) floor(steps + 1e-10) + 1;
	double *x = result(r, 1, *n);
	for (int i = 0; i < *n; i++)
		x[i] = from + i * step;
	return x;
}

/* The log of the GEV pdf with shape k, scale sigma and location mu: -inf outside the support. */
static double gevlog(double x, double k, double sigma, double mu)
{
	if (!(sigma > 0))
		return NAN;
	double z = (x - mu) / sigma, t = 1 + k * z;
	if (k == 0)
		return -z - exp(-z) - log(sigma);
	return t > 0 ? -pow(t, -1 / k) - (1 + 1 / k) * log(t) - log(sigma) : -INFINITY;
}

/* The log of the generalized Pareto pdf with shape k, scale sigma and threshold theta. */
static double gplog(double x, double k, double sigma, double theta)
{
	if (!(sigma > 0))
		return NAN;
	double z = (x - theta) / sigma, t = 1 + k * z;
	if (x < theta)
		return -INFINITY;
	if (k == 0)
		return -z - log(sigma);
	return t > 0 ? -(1 + 1 / k) * log(t) - log(sigma) : -INFINITY;
}

/* Sets each of the n values of x to the pdf whose log is logpdf, with parameters a, b and c. */
static int density(double (*logpdf)(double, double, double, double), double *x, int n, const mxArray *a,
		const mxArray *b, const mxArray *c)
{
	double pa = scalar(a), pb = scalar(b), pc = scalar(c);
	for (int i = 0; i < n; i++)
		x[i] = exp(logpdf(x[i], pa, pb, pc));
	return 1;
}

/* The pdf whose log is logpdf, with parameters a, b and c, at each point of a range. */
static int rangedensity(double (*logpdf)(double, double, double, double), mxArray **r, const mxArray *sStart,
		const mxArray *sEnd, const mxArray *sInterval, const mxArray *a, const mxArray *b, const mxArray *c)
{
	int n;
	if (!initialized)
		return 0;
	double *x = colon(r, sStart, sEnd, sInterval, &n);
	return density(logpdf, x, n, a, b, c);
}

int mlfPdfgev(int nargout, mxArray **r, mxArray *sStart, mxArray *sEnd, mxArray *sInterval, mxArray *k,
		mxArray *scale, mxArray *location)
{
	return rangedensity(gevlog, r, sStart, sEnd, sInterval, k, scale, location);
}

int mlfPdfgev2(int nargout, mxArray **r, mxArray *X, mxArray *k, mxArray *scale, mxArray *location)
{
	if (!initialized)
		return 0;
	return density(gevlog, copy(r, X), count(X), k, scale, location);
}

int mlfPdfgp(int nargout, mxArray **r, mxArray *sStart, mxArray *sEnd, mxArray *sInterval, mxArray *k,
		mxArray *scale, mxArray *location)
{
	return rangedensity(gplog, r, sStart, sEnd, sInterval, k, scale, location);
}

int mlfPdfnorm(int nargout, mxArray **r, mxArray *sStart, mxArray *sEnd, mxArray *sInterval, mxArray *mu,
		mxArray *sigma)
{
	int n;
	if (!initialized)
		return 0;
	double *x = colon(r, sStart, sEnd, sInterval, &n), m = scalar(mu), s = scalar(sigma);
	for (int i = 0; i < n; i++) {
		double z = (x[i] - m) / s;
		x[i] = s > 0 ? exp(-z * z / 2) / (s * sqrt(2 * M_PI)) : NAN;
	}
	return 1;
}

/*
 * The moving average of smooth(y, span): each point the mean of the span points centred on it,
 * the window narrowing symmetrically near the ends. A span below 1 is that fraction of the points.
 */
int mlfPdfsmooth(int nargout, mxArray **r, mxArray *y, mxArray *span)
{
	if (!initialized)
		return 0;
	int n = count(y);
	double w = scalar(span) < 1 ? ceil(scalar(span) * n) : scalar(span), *from = mxGetPr_proxy(y);
	int half = w > 1 ? ((int) w - 1) / 2 : 0;
	double *x = copy(r, y);
	for (int i = 0; i < n; i++) {
		int h = half < i ? half : i;
		h = h < n - 1 - i ? h : n - 1 - i;
		x[i] = 0;
		for (int j = i - h; j <= i + h; j++)
			x[i] += from[j] / (2 * h + 1);
	}
	return 1;
}

/*
 * imfilter(I, m) with its defaults, on rows: correlation, values outside the image taken as 0, the
 * filter's centre at (1-based) floor((length + 1) / 2).
 */
int mlfFilterim(int nargout, mxArray **r, mxArray *image, mxArray *m)
{
	if (!initialized)
		return 0;
	int n = count(image), length = count(m), centre = (length + 1) / 2 - 1;
	double *x = copy(r, image), *in = mxGetPr_proxy(image), *filter = mxGetPr_proxy(m);
	for (int i = 0; i < n; i++) {
		x[i] = 0;
		for (int j = 0; j < length; j++)
			if (i + j - centre >= 0 && i + j - centre < n)
				x[i] += filter[j] * in[i + j - centre];
	}
	return 1;
}

/*
 * The discrete Fourier transform of a row padded with zeros to length n and shifted circularly so
 * that its element centre comes first.
 */
static void dft(const double *row, int length, int centre, int n, double complex *to)
{
	for (int f = 0; f < n; f++) {
		to[f] = 0;
		for (int j = 0; j < length; j++)
			to[f] += row[j] * cexp(-2 * M_PI * I * f * (((j - centre) % n + n) % n) / n);
	}
}

/*
 * deconvreg(I, PSF) on rows with its defaults: the constrained least-squares restoration under a
 * circular model, with the Laplacian [1 -2 1] and lambda 1e-9. A PSF longer than I is rejected.
 */
int mlfRegdeconv(int nargout, mxArray **r, mxArray *CI, mxArray *PSF)
{
	int n = count(CI), length = count(PSF);
	if (!initialized || length > n)
		return 0;
	double laplacian[] = { 1, -2, 1 };
	double complex *H = malloc(3 * n * sizeof(double complex)), *G = H + n, *P = G + n;
	dft(mxGetPr_proxy(PSF), length, (length + 1) / 2 - 1, n, H);
	dft(mxGetPr_proxy(CI), n, 0, n, G);
	dft(laplacian, 3, 1, n, P);
	for (int f = 0; f < n; f++) {
		double d = creal(H[f] * conj(H[f])) + 1e-9 * creal(P[f] * conj(P[f]));
		G[f] = d == 0 ? 0 : conj(H[f]) * G[f] / d;
	}
	double *x = copy(r, CI);
	for (int t = 0; t < n; t++) {
		double complex sum = 0;
		for (int f = 0; f < n; f++)
			sum += G[f] * cexp(2 * M_PI * I * f * t / n);
		x[t] = creal(sum) / n;
	}
	free(H);
	return 1;
}

/* The mean and the standard deviation with n - 1 in the denominator (0 for one value). */
static void moments(const double *x, int n, double *mean, double *std)
{
	double sum = 0, squares = 0;
	for (int i = 0; i < n; i++)
		sum += x[i];
	*mean = sum / n;
	for (int i = 0; i < n; i++)
		squares += (x[i] - *mean) * (x[i] - *mean);
	*std = n > 1 ? sqrt(squares / (n - 1)) : 0;
}

/* A negative log-likelihood of the sample x at parameters v; k is a shape held fixed. */
typedef double (*likelihood)(const double *v, const double *x, int n, double k);

/* GEV, v = (k, log sigma, mu). */
static double gevnll(const double *v, const double *x, int n, double k)
{
	double sum = 0;
	for (int i = 0; i < n; i++)
		sum -= gevlog(x[i], v[0], exp(v[1]), v[2]);
	return sum;
}

/* GEV with the shape held at k, v = (log sigma, mu). */
static double gevshapenll(const double *v, const double *x, int n, double k)
{
	double all[] = { k, v[0], v[1] };
	return gevnll(all, x, n, k);
}

/* Generalized Pareto with threshold 0, v = (k, log sigma). */
static double gpnll(const double *v, const double *x, int n, double k)
{
	double sum = 0;
	for (int i = 0; i < n; i++)
		sum -= gplog(x[i], v[0], exp(v[1]), 0);
	return sum;
}

/*
 * Nelder-Mead: moves v (at most 3 parameters) to a minimum of f, until the simplex has shrunk to
 * 1e-10 or after 5000 steps.
 */
static void minimize(likelihood f, double *v, int dim, const double *x, int n, double k)
{
	double p[4][3], fp[4], c[3], t[3], ft, u[3], fu;
	for (int i = 0; i <= dim; i++) {
		for (int j = 0; j < dim; j++)
			p[i][j] = v[j];
		if (i > 0)
			p[i][i - 1] += p[i][i - 1] != 0 ? 0.05 * p[i][i - 1] : 0.00025;
		fp[i] = f(p[i], x, n, k);
	}
	for (int step = 0; step < 5000; step++) {
		/* best first, worst last */
		for (int i = 1; i <= dim; i++)
			for (int j = i; j > 0 && !(fp[j - 1] <= fp[j]); j--) {
				for (int m = 0; m < dim; m++) {
					double swap = p[j][m];
					p[j][m] = p[j - 1][m];
					p[j - 1][m] = swap;
				}
				double swap = fp[j];
				fp[j] = fp[j - 1];
				fp[j - 1] = swap;
			}
		double size = 0;
		for (int i = 1; i <= dim; i++)
			for (int j = 0; j < dim; j++)
				size = fmax(size, fabs(p[i][j] - p[0][j]));
		if (size < 1e-10)
			break;
		for (int j = 0; j < dim; j++) {
			c[j] = 0;
			for (int i = 0; i < dim; i++)
				c[j] += p[i][j] / dim;
			t[j] = 2 * c[j] - p[dim][j];
		}
		ft = f(t, x, n, k);
		if (ft < fp[0]) {
			for (int j = 0; j < dim; j++)
				u[j] = 3 * c[j] - 2 * p[dim][j];
			fu = f(u, x, n, k);
			if (fu < ft) {
				memcpy(t, u, sizeof(t));
				ft = fu;
			}
		} else if (!(ft < fp[dim - 1])) {
			/* contract, outside when the reflection is better than the worst, else inside */
			double s = ft < fp[dim] ? 0.5 : -0.5;
			for (int j = 0; j < dim; j++)
				u[j] = c[j] + s * (c[j] - p[dim][j]);
			fu = f(u, x, n, k);
			if (fu < fmin(ft, fp[dim])) {
				memcpy(t, u, sizeof(t));
				ft = fu;
			} else {
				/* shrink towards the best */
				for (int i = 1; i <= dim; i++) {
					for (int j = 0; j < dim; j++)
						p[i][j] = (p[0][j] + p[i][j]) / 2;
					fp[i] = f(p[i], x, n, k);
				}
				continue;
			}
		}
		memcpy(p[dim], t, sizeof(t));
		fp[dim] = ft;
	}
	memcpy(v, p[0], dim * sizeof(double));
}

/* The Gumbel moment estimate of x as (k, log sigma, mu), where the GEV fits start. */
static void gumbel(const double *x, int n, double *v)
{
	double mean, std;
	moments(x, n, &mean, &std);
	v[0] = 0;
	v[1] = log(sqrt(6) * std / M_PI);
	v[2] = mean - 0.5772 * exp(v[1]);
}

/* [k sigma mu], the GEV maximum-likelihood estimate. */
static void fitgev(mxArray **r, const double *x, int n)
{
	double v[3];
	gumbel(x, n, v);
	minimize(gevnll, v, 3, x, n, 0);
	double *y = result(r, 1, 3);
	y[0] = v[0];
	y[1] = exp(v[1]);
	y[2] = v[2];
}

int mlfFitnorm(int nargout, mxArray **r, mxArray *x)
{
	int n = count(x);
	if (!initialized || n < 1)
		return 0;
	double *y = result(r, 1, 2);
	moments(mxGetPr_proxy(x), n, &y[0], &y[1]);
	return 1;
}

int mlfFitgev(int nargout, mxArray **r, mxArray *x)
{
	if (!initialized || count(x) < 2)
		return 0;
	fitgev(r, mxGetPr_proxy(x), count(x));
	return 1;
}

int mlfFitgp(int nargout, mxArray **r, mxArray *x)
{
	int n = count(x);
	double *data = mxGetPr_proxy(x), mean, std, v[2];
	if (!initialized || n < 2)
		return 0;
	for (int i = 0; i < n; i++)
		if (data[i] < 0)
			return 0;
	moments(data, n, &mean, &std);
	double ratio = mean * mean / (std * std);
	v[0] = (1 - ratio) / 2;
	v[1] = log(mean * (1 + ratio) / 2);
	minimize(gpnll, v, 2, data, n, 0);
	double *y = result(r, 1, 2);
	y[0] = v[0];
	y[1] = exp(v[1]);
	return 1;
}

/*
 * round(x) values that follow the pdf y on the axis s: for i = 1..n, the point where the running
 * trapezoid integral, over its last value, reaches (i - 0.5) / n. NULL when the input is rejected;
 * else the caller frees it.
 */
static double *pdfsample(const mxArray *x, const mxArray *s, const mxArray *y, int *n)
{
	int length = count(s);
	double *axis = mxGetPr_proxy(s), *pdf = mxGetPr_proxy(y);
	*n = (int) round(scalar(x));
	if (!initialized || *n < 2 || length != count(y) || length < 2)
		return NULL;
	double *integral = malloc(length * sizeof(double));
	integral[0] = 0;
	for (int j = 1; j < length; j++)
		integral[j] = integral[j - 1] + (pdf[j] + pdf[j - 1]) / 2 * (axis[j] - axis[j - 1]);
	double total = integral[length - 1];
	if (!(total > 0)) {
		free(integral);
		return NULL;
	}
	double *sample = malloc(*n * sizeof(double));
	for (int i = 0, j = 1; i < *n; i++) {
		double level = (i + 0.5) / *n * total;
		while (integral[j] < level)
			j++;
		sample[i] = axis[j - 1]
				+ (level - integral[j - 1]) / (integral[j] - integral[j - 1]) * (axis[j] - axis[j - 1]);
	}
	free(integral);
	return sample;
}

int mlfFitgevpdf(int nargout, mxArray **r, mxArray *sample, mxArray *valueAxis, mxArray *pdf)
{
	int n;
	double *values = pdfsample(sample, valueAxis, pdf, &n);
	if (!values)
		return 0;
	fitgev(r, values, n);
	free(values);
	return 1;
}

int mlfFitgevpdfshape(int nargout, mxArray **r, mxArray *sample, mxArray *valueAxis, mxArray *pdf, mxArray *shape)
{
	int n;
	double *values = pdfsample(sample, valueAxis, pdf, &n), v[3];
	if (!values)
		return 0;
	gumbel(values, n, v);
	minimize(gevshapenll, v + 1, 2, values, n, scalar(shape));
	free(values);
	double *z = result(r, 1, 2);
	z[0] = exp(v[1]);
	z[1] = v[2];
	return 1;
}
