/*
 * Solves the stored system by Gauss-Jordan elimination on a primitive copy, so the input array is
 * left unchanged.
 */
package com.android.allin.bean;

/**
 * 线性方程组的增广矩阵：每行是一个方程的系数，最后一列是等号右边的值。
 * getResult用高斯消元(列主元)解出各未知数，方程组无唯一解时返回空数组。
 */
public class Matrix {

	private Double[][] arr;

	public Matrix(Double[][] arr) {
		this.arr = arr;
	}

	public Double[] getResult() {
		int n = arr.length;
		double[][] m = new double[n][n + 1];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j <= n; j++) {
				// Each row needs at least n+1 entries and no null elements. Otherwise the copy
				// throws; extra columns are ignored.
				m[i][j] = arr[i][j];
			}
		}
		for (int col = 0; col < n; col++) {
			int pivot = col;
			for (int i = col + 1; i < n; i++) {
				if (Math.abs(m[i][col]) > Math.abs(m[pivot][col])) {
					pivot = i;
				}
			}
			// Only an exact zero stops elimination here. An empty input also returns an empty
			// array.
			if (m[pivot][col] == 0) {
				return new Double[0];
			}
			double[] tmp = m[col];
			m[col] = m[pivot];
			m[pivot] = tmp;
			for (int i = 0; i < n; i++) {
				if (i != col) {
					double f = m[i][col] / m[col][col];
					for (int j = col; j <= n; j++) {
						// j can start at col because earlier columns of the pivot row are already
						// zero.
						m[i][j] -= f * m[col][j];
					}
				}
			}
		}
		Double[] result = new Double[n];
		for (int i = 0; i < n; i++) {
			// For example, {{2,1,5},{1,3,10}} reduces to rows {2,0,2} and {0,2.5,7.5}, which gives
			// 1 and 3.
			result[i] = m[i][n] / m[i][i];
		}
		return result;
	}
}
