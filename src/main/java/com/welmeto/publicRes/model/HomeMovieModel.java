package com.welmeto.publicRes.model;

public class HomeMovieModel {
}
