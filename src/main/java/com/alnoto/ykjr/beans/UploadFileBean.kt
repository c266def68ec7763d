package com.alnoto.ykjr.beans

data class UploadFileBean(val url: String?)
