package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration
