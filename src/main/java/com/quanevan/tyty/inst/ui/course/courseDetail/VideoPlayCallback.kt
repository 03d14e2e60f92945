package com.quanevan.tyty.inst.ui.course.courseDetail

import l7.ActivityCallback

/**
 * Adds nothing to ActivityCallback; it is the callback passed to the video player.
 */
class VideoPlayCallback internal constructor() : ActivityCallback()
