package usecase

import app.inputs.InputEntry
import app.tvinput.ChannelInfo

/**
 * The channels a scene can select for one input.
 */
interface GetSceneChannelListUseCase {
    suspend operator fun invoke(sceneInput: InputEntry?): List<ChannelInfo>
}
