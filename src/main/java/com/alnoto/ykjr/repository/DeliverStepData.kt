/*
 * Passes the step data straight to the callback, with no success check.
 */
package com.alnoto.ykjr.repository

import com.alnoto.ykjr.beans.StepDataResponse

fun deliverStepData(
    block: (StepDataResponse)->Unit,
    result: StepDataResponse
) {
    block(result)
}
