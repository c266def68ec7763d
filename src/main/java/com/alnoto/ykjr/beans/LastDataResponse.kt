/*
 * Groups the latest oxygen and step readings, either of which may be null.
 */
package com.alnoto.ykjr.beans

class LastDataResponse{
    var bloodOxygen:OxygenResponse? = null
    var steps:StepDataResponse? = null
}
