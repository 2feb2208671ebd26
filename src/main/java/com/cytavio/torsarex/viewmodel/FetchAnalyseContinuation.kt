package com.cytavio.torsarex.viewmodel
