/*
 * Wraps a TvNameStore, turning a missing stored name into a failed Result and passing new names
 * straight to the store for saving.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.tvname

import androidx.lifecycle.ViewModel
import app.rename.TvNameStore

/**
 * Abstracts the retrieval and storing of the TvName
 */
class RenameTvViewModel(private val tvNameRepository: TvNameStore) : ViewModel() {

	/**
	 * A null from loadName becomes a failure.
	 */
	fun getTvName(): Result<String> =
		tvNameRepository.loadName()?.let { Result.success(it) } ?: Result.failure(Throwable("getTvName is failed."))

	fun setTvname(name: String) = tvNameRepository.saveName(name)
}
